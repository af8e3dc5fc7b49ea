/*
 * Lists ProductDet.items entries as rows showing the name, text and price, and can put an empty
 * placeholder entry at the end as a loading footer. The entries live in movieResults. While
 * isLoadingAdded is true, getItemViewType gives the last position the progress layout instead of
 * contents_snap. add, remove and the footer methods change the list and report each change to the
 * RecyclerView one row at a time. Only taps are reported, through OnItemClickListener, with the
 * entry and its position.
 */
package galnovel.indiafilings.com.ledgers.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import galnovel.indiafilings.com.ledgers.R;
import galnovel.indiafilings.com.ledgers.bean.ProductDet;

		/**
		 * A RecyclerView Adapter listing product items, with an optional loading footer.
		 */
		public class AdapterListItems extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

			/**
			 * View type numbers shared by getItemViewType, onCreateViewHolder and
			 * onBindViewHolder.
			 */
			private static final int ITEM = 0;
			private static final int LOADING = 1;

			private List<ProductDet.items> movieResults;
			private Context ctx;
			/**
			 * Marks the last entry of movieResults as the footer placeholder. It is cleared by
			 * clear and removeLoadingFooter.
			 */
			private boolean isLoadingAdded = false;
			private OnItemClickListener mOnItemClickListener;


			public AdapterListItems(Context context) {
				this.ctx = context;
				movieResults = new ArrayList<>();
			}

			/**
			 * Hands out the live list, not a copy, so edits through it send no notifications.
			 */
			public List<ProductDet.items> getMovies() {
				return movieResults;
			}

			/**
			 * No notify call follows, so the new list shows only after the next refresh.
			 */
			public void setMovies(List<ProductDet.items> movieResults) {
				this.movieResults = movieResults;
			}

			public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
				this.mOnItemClickListener = mItemClickListener;
			}

			@NonNull
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				RecyclerView.ViewHolder viewHolder = null;
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());

				switch (viewType) {
					case ITEM:
						viewHolder = getViewHolder(parent, inflater);
						break;
					case LOADING:
						View v2 = inflater.inflate(R.layout.item_progress, parent, false);
						viewHolder = new LoadingVH(v2);
						break;
				}

				return viewHolder;
			}

			@NonNull
			private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
				View v1 = inflater.inflate(R.layout.contents_snap, parent, false);
				return new MovieVH(v1);
			}

			@Override
			public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
				try {
					// The footer is an empty ProductDet.items in the list, so this get works for
					// it as well.
					final ProductDet.items result = movieResults.get(position);
					switch (getItemViewType(position)) {
						case ITEM:
							final MovieVH movieVH = (MovieVH) holder;
							movieVH.invid.setText(result.getName() );
							movieVH.custname.setText(result.getText());
							movieVH.invamt.setText(result.getPrice());
							// addedby is hidden on every product row, so the snap_count view never
							// shows here.
							movieVH.addedby.setVisibility(View.GONE);
							// No long-press listener is set on product rows. Only the tap reaches
							// the caller, with the position from bind time.
							movieVH.lyt_parent.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
								if (mOnItemClickListener != null) {
										mOnItemClickListener.onItemClick(view, result, position);
									}
								}
							});




							break;

						case LOADING:
//                    Do nothing
							break;
					}
				} catch (Exception e) {
					// A failure while binding is printed, and the row keeps its old content.
					e.printStackTrace();
				}

			}

			@Override
			public int getItemCount() {
				// A null list, from setMovies(null), gives zero rows.
				return (movieResults == null) ? 0 : movieResults.size();
			}

			@Override
			public int getItemViewType(int position) {
				// With three entries and the flag set, position 2 is the footer and positions 0
				// and 1 are items.
				return (position == movieResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
			}

			/*
			 Helpers
			 _________________________________________________________________________________________________
			  */
			public void add(ProductDet.items r) {
				try {
					movieResults.add(r);
					// Reports the insert at the new last index, for example 3 once the list holds
					// four entries.
					notifyItemInserted(movieResults.size() - 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void addAll(List<ProductDet.items> moveResults) {
				try {
					// Entries added while a footer is present land after it. The footer must be
					// removed before calling this, or the last product would be typed as the
					// footer.
					for (ProductDet.items result : moveResults) {
						add(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void remove(ProductDet.items r) {
				try {
					// indexOf uses equals and finds the first match, and an absent entry changes
					// nothing.
					int position = movieResults.indexOf(r);
					if (position > -1) {
						movieResults.remove(position);
						notifyItemRemoved(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void clear() {
				try {
					// Clearing the flag first keeps getItemViewType from marking a row as footer
					// while the list shrinks from the front.
					isLoadingAdded = false;
					while (getItemCount() > 0) {
						remove(getItem(0));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public boolean isEmpty() {
				return getItemCount() == 0;
			}


			public void addLoadingFooter() {
				try {
					// The flag is set before the insert, so the new last row is typed LOADING when
					// bound.
					isLoadingAdded = true;
					add(new ProductDet.items());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void removeLoadingFooter() {
				try {
					isLoadingAdded = false;
					// The last entry is dropped even if it is not the placeholder. With an empty
					// list, getItem(-1) throws, and this is printed after the flag has been
					// cleared.
					int position = movieResults.size() - 1;
					ProductDet.items result = getItem(position);

					if (result != null) {
						movieResults.remove(position);
						notifyItemRemoved(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public ProductDet.items getItem(int position) {
				return movieResults.get(position);
			}

			/*
		   View Holders
		   _________________________________________________________________________________________________
			*/

			/**
			 * Item ViewHolder
			 */
			protected class MovieVH extends RecyclerView.ViewHolder {
				/**
				 * Views of the contents_snap layout. invid, custname and invamt get the name, text
				 * and price, and addedby is hidden.
				 */
				private TextView invid,custname,invamt,invdate,addedby;
				private View lyt_parent;

				public MovieVH(View itemView) {
					super(itemView);
					invid = itemView.findViewById(R.id.snap_name);
					custname = itemView.findViewById(R.id.snap_status);
					invdate = itemView.findViewById(R.id.snap_time);
					invamt = itemView.findViewById(R.id.snap_amt);
					addedby = itemView.findViewById(R.id.snap_count);
					lyt_parent = itemView.findViewById(R.id.lyt_parent);
				}

			}

			/**
			 * Loading ViewHolder
			 */
			protected class LoadingVH extends RecyclerView.ViewHolder {
				public LoadingVH(View itemView) {
						super(itemView);
				}
			}

			public interface OnItemClickListener {
				void onItemClick(View view, ProductDet.items customModel, int pos);

			}

		}
