/*
 * Holds an image, its position polygon and an image id; only the private SetImageNoRef assigns
 * them, taking Object arguments and casting them.
 */
package com.selvelio.wktkernel;

public class WktSelectedImage {
    private WktImage image;
    private WktPolygon pos;

    private int idImage;

    public WktImage getImage() {
        return image;
    }

    public WktPolygon getPos() {
        return pos;
    }

    public int getIdImage() {
        return idImage;
    }

    public WktSelectedImage() {

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

    }

    /**
     * A ClassCastException is thrown unless the arguments are a WktImage and a WktPolygon, or
     * null.
     */
    private void SetImageNoRef(Object image, Object pos, int idImage) {
        this.image = (WktImage) image;
        this.pos = (WktPolygon) pos;
        this.idImage = idImage;
    }
}
