// Stand-in for the early CameraX alpha API (androidx.camera:camera-core 1.0.0-alpha, whose classes later changed): a use case that can be bound to a camera.
package androidx.camera.core;

public abstract class UseCase {
}
