package app.bytearray;

import resource.RecyclableResource;

import util.Checks;

public class ByteArrayResource implements RecyclableResource {
    private final byte[] data;

    public ByteArrayResource(byte[] data) {
        this.data = (byte[]) Checks.checkNotNull(data);
    }

    @Override
    public byte[] get() {
        // Returns the held array itself, so writes by a caller change this resource.
        return data;
    }

    @Override
    public int getSize() {
        return data.length;
    }

    @Override
    public Class getResourceClass() {
        return byte[].class;
    }

    /**
     * Nothing to release here; the array is left to garbage collection.
     */
    @Override
    public void recycle() {
    }
}
