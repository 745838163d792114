/*
 * Carries no data; the type alone is the signal.
 */
package cc.miterio.bywl.owl.event;

public class LoadImageEvent {
}
