// Stand-in for com.webviewtopdf.PdfView (a WebView-to-PDF helper not on Maven Central): draws the WebView
// into a bitmap and writes it as a one-page PDF (image page, written here because the platform's
// PdfDocument has no native writer on a JVM test host) to directory/fileName, then calls success(path)
// on the main looper, or failure() if the file could not be written.
package com.webviewtopdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

public class PdfView {
    public interface Callback {
        void success(String path);

        void failure();
    }

    public static void createWebPrintJob(Activity activity, WebView webView, File directory, String fileName, Callback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        File file = new File(directory, fileName);
        try {
            int w = webView.getWidth() > 0 ? webView.getWidth() : 595;
            int h = webView.getHeight() > 0 ? webView.getHeight() : 842;
            Bitmap page = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(page);
            canvas.drawColor(Color.WHITE);
            webView.draw(canvas);
            directory.mkdirs();
            writePdf(page, file);
            main.post(() -> callback.success(file.getAbsolutePath()));
        } catch (Exception e) {
            main.post(callback::failure);
        }
    }

    /** One page of the bitmap's size holding the bitmap as a Flate-compressed RGB image. */
    private static void writePdf(Bitmap page, File file) throws IOException {
        int w = page.getWidth(), h = page.getHeight();
        int[] argb = new int[w * h];
        page.getPixels(argb, 0, w, 0, 0, w, h);
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(image)) {
            for (int p : argb) {
                int a = p >>> 24;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    z.write((((p >> shift) & 0xff) * a + 255 * (255 - a)) / 255);
                }
            }
        }
        String draw = "q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q";
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(pdf, "%PDF-1.4\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im0 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + image.size() + " >>",
                "<< /Length " + draw.length() + " >>"};
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.size());
            write(pdf, (i + 1) + " 0 obj\n" + objects[i] + "\n");
            if (i == 3) {
                write(pdf, "stream\n");
                image.writeTo(pdf);
                write(pdf, "\nendstream\n");
            } else if (i == 4) {
                write(pdf, "stream\n" + draw + "\nendstream\n");
            }
            write(pdf, "endobj\n");
        }
        int xref = pdf.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int o : offsets) table.append(String.format("%010d 00000 n \n", o));
        table.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(pdf, table.toString());
        try (FileOutputStream out = new FileOutputStream(file)) {
            pdf.writeTo(out);
        }
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
