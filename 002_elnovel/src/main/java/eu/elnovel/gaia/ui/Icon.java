package eu.elnovel.gaia.ui;

/**
 * Icon named by the resource path of its picture; the client loads the picture itself.
 */
public class Icon {

    private String fileName;

    public Icon(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public boolean equals(Object object) {
        return (object instanceof Icon) && java.util.Objects.equals(fileName, ((Icon) object).fileName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(fileName);
    }
}
