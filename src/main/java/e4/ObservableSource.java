/*
 * Contract for a source that delivers events to a subscribed Observer.
 */
package e4;

public interface ObservableSource {
    void subscribe(Observer observer);
}
