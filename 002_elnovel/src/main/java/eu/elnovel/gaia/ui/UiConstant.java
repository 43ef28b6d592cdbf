/*
 * Enumerates placement, orientation and fill values; toString returns each constant's text, which
 * equals its name.
 */
package eu.elnovel.gaia.ui;

public enum UiConstant {
    
    TOP("TOP"), RIGHT("RIGHT"), BOTTOM("BOTTOM"), LEFT("LEFT"), CENTER("CENTER"),
    TOP_LEFT("TOP_LEFT"), TOP_RIGHT("TOP_RIGHT"), BOTTOM_LEFT("BOTTOM_LEFT"), BOTTOM_RIGHT("BOTTOM_RIGHT"),
    
    HORIZONTAL("HORIZONTAL"), VERTICAL("VERTICAL"),
    
    NONE("NONE"), BOTH("BOTH");
    
    private String text;

    UiConstant(String text) {
        this.text = text;
    }    
    
    @Override
    public String toString() {
        return text;
    }

}
