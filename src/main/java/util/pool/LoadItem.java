package util.pool;

/**
 * Pool state of a Poolable item: Pools marks it released when the item goes back to its pool and
 * not released when the item is handed out again.
 */
public class LoadItem {
    private volatile boolean released;

    public void setReleased(boolean released) {
        this.released = released;
    }
}
