/*
 * Holds a shape's image, position polygon, id and type. Only the private SetShapeNoRef assigns
 * them, so a no-argument instance keeps null references and zeros until it runs.
 */
package com.selvelio.wktkernel;

public class WktSelectedShape {
    private WktImage image;
    private WktPolygon pos;

    private int idShape;
    private int type;

    public WktImage getImage() {
        return image;
    }

    public WktPolygon getPos() {
        return pos;
    }

    public int getidShape() {
        return idShape;
    }

    public int getType() {
        return type;
    }

    public WktSelectedShape() {

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

    }

    /**
     * Object arguments are cast, so anything other than a WktImage, a WktPolygon or null raises
     * ClassCastException.
     */
    private void SetShapeNoRef(Object image, Object pos, int idShape, int type) {
        this.image = (WktImage) image;
        this.pos = (WktPolygon) pos;
        this.idShape = idShape;
        this.type = type;
    }
}
