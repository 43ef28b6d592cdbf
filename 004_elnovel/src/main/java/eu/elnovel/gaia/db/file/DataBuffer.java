package eu.elnovel.gaia.db.file;

import java.io.UnsupportedEncodingException;

public class DataBuffer {

    /**
     * Byte array used to store data.
     */
    private byte[] data;

    /**
     * Current offset in bytes array.
     */
    private int offset;

    /**
     * Default constructor.
     */
    public DataBuffer() {
        // Do nothing.
    }

    /**
     * Constructor with a predefined size.
     */
    public DataBuffer(int size) {
        setData(new byte[size]);
    }

    /**
     * Constructor with a predefined byte array.
     *
     * @param bytes The byte array.
     */
    public DataBuffer(byte[] bytes) {
        setData(bytes);
    }

    /**
     * Constructor as a copy of another buffer.
     *
     * @param buffer The buffer to copy.
     */
    public DataBuffer(DataBuffer buffer) {
        if (buffer.data != null) {
            data = new byte[buffer.data.length];
            System.arraycopy(buffer.data, 0, data, 0, data.length);
        }
        offset = buffer.offset;
    }

    /**
     * Sets data byte array.
     *
     * @param data byte array. <code>null</code> is allowed.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Gets data byte array.
     *
     * @return byte array or null if data is not initialized.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Sets current offset.
     *
     * @param offset offset in byte array.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Gets current offset.
     *
     * @return Current offset.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * Checks if <code>size</code> bytes are free in data array.
     * Increase the array size if necessary.
     *
     * @param size required size in bytes.
     */
    private void checkSpace(int size) {
        if (data == null || offset + size > data.length) {
            resize(offset + size);
        }
    }

    /**
     * Resize data.
     *
     * @param newSize The new size in bytes.
     */
    protected void resize(int newSize) {
        byte[] newArray = new byte[newSize];
        if (data != null && data.length > 0) {
            System.arraycopy(data, 0, newArray, 0, data.length);
        }
        data = newArray;
    }

    /**
     * Writes boolean value.
     *
     * @param value to write.
     */
    public void writeBoolean(boolean value) {
        int v = 0;
        if (value) {
            v = 1;
        }
        writeByte(v);
    }

    /**
     * Reads boolean value.
     *
     * @return The read value.
     */
    public boolean readBoolean() {
        int b = readByte();
        if (b != 0) {
            return true;
        }
        return false;
    }

    /**
     * Writes byte value.
     *
     * @param value to write.
     */
    public void writeByte(int value) {
        checkSpace(1);
        data[offset++] = (byte) value;
    }

    /**
     * Reads byte value.
     *
     * @return The read value.
     */
    public int readByte() {
        return data[offset++] & 0xFF;
    }

    /**
     * Writes short value.
     *
     * @param value short to write.
     */
    public void writeShort(int value) {
        checkSpace(2);
        data[offset++] = (byte) (value >> 8);
        data[offset++] = (byte) value;
    }

    /**
     * Reads short value.
     *
     * @return The read value.
     */
    public int readShort() {
        return data[offset++] << 8 | data[offset++] & 0xFF;
    }

    /**
     * Writes int value.
     *
     * @param value int to write.
     */
    public void writeInt(int value) {
        checkSpace(4);
        data[offset++] = (byte) (value >> 24);
        data[offset++] = (byte) (value >> 16);
        data[offset++] = (byte) (value >> 8);
        data[offset++] = (byte) value;
    }

    /**
     * Reads int value.
     *
     * @return The read value.
     */
    public int readInt() {
        return data[offset++] << 24 | (data[offset++] & 0xFF) << 16
                | (data[offset++] & 0xFF) << 8 | data[offset++] & 0xFF;
    }

    /**
     * Writes long value.
     *
     * @param value long to write.
     */
    public void writeLong(long value) {
        checkSpace(8);
        data[offset++] = (byte) (value >> 56);
        data[offset++] = (byte) (value >> 48);
        data[offset++] = (byte) (value >> 40);
        data[offset++] = (byte) (value >> 32);
        data[offset++] = (byte) (value >> 24);
        data[offset++] = (byte) (value >> 16);
        data[offset++] = (byte) (value >> 8);
        data[offset++] = (byte) value;
    }

    /**
     * Reads long value.
     *
     * @return The read value.
     */
    public long readLong() {
        return ((long) data[offset++]) << 56
                | ((long) (data[offset++] & 0xFF)) << 48
                | ((long) (data[offset++] & 0xFF)) << 40
                | ((long) (data[offset++] & 0xFF)) << 32
                | ((long) (data[offset++] & 0xFF)) << 24
                | (data[offset++] & 0xFF) << 16
                | (data[offset++] & 0xFF) << 8
                | (data[offset++] & 0xFF);
    }

    /**
     * Writes float value.
     *
     * @param value float to write.
     */
    public void writeFloat(float value) {
        writeInt(Float.floatToIntBits(value));
    }

    /**
     * Reads float value.
     *
     * @return The read value.
     */
    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    /**
     * Writes double value.
     *
     * @param value double to write.
     */
    public void writeDouble(double value) {
        writeLong(Double.doubleToLongBits(value));
    }

    /**
     * Reads double value.
     *
     * @return The read value.
     */
    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /**
     * Writes char value.
     *
     * @param value to write.
     */
    public void writeChar(char value) {
        checkSpace(2);
        data[offset++] = (byte) (value >> 8);
        data[offset++] = (byte) value;
    }

    /**
     * Reads char value.
     *
     * @return The read value.
     */
    public char readChar() {
        return (char)
                ((data[offset++] & 0xFF) << 8 | data[offset++] & 0xFF);
    }

    /**
     * Writes String using UTF-8 encoding.
     *
     * @param value string to write.
     */
    public void writeString(String value) {
        byte[] bytes = null;
        try {
            bytes = value.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Cannot encode to UTF-8");
        }
        writeByteArray(bytes);
    }

    /**
     * Reads UTF-8 String.
     *
     * @return The read value.
     */
    public String readString() {
        byte[] bytes = readByteArray();
        try {
            return new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Cannot encode to UTF-8");
        }
    }

    /**
     * Writes byte array value.
     *
     * @param value to write.
     */
    public void writeByteArray(byte[] value) {
        writeByteArray(value, 0, value.length);
    }

    /**
     * Writes byte array value.
     *
     * @param value to write.
     */
    public void writeByteArray(byte[] value, int ofs, int len) {
        checkSpace(4 + len);
        writeInt(len);
        checkSpace(len);
        System.arraycopy(value, ofs, data, offset, len);
        offset += len;
    }

    /**
     * Reads byte array.
     *
     * @return The read value.
     */
    public byte[] readByteArray() {
        int count = readInt();
        byte[] array = new byte[count];
        System.arraycopy(data, offset, array, 0, count);
        offset += count;
        return array;
    }

    /**
     * Writes char array to the buffer, low byte first.
     */
    private void writeCharArray(char[] chars) {
        int length = chars.length;
        checkSpace(2 * length);
        for (int i = 0; i < length; i++) {
            char c = chars[i];
            data[offset++] = (byte) c;
            data[offset++] = (byte) (c >> 8);
        }
    }

    /**
     * Reads char array from the buffer, low byte first.
     *
     * @param length The number of chars to read.
     * @return The read chars.
     */
    private char[] readCharArray(int length) {
        char[] buf = new char[length];
        for (int i = 0; i < length; i++) {
            buf[i] = (char) ((data[offset++] & 0xFF) | (data[offset++] << 8));
        }
        return buf;
    }

}
