package eu.elnovel.gaia.db.file;

public class ObjectPage extends Page {

    /**
     * Offset in page data of first block.
     */
    static final int FIRST_BLOCK_OFFSET = 13;

    /**
     * First mem block.
     */
    private Block firstBlock;

    /**
     * Default constructor.
     */
    public ObjectPage() {
        super(0);
    }

    /**
     * Constructor with a specific file position.
     */
    public ObjectPage(long filePosition) {
        super(filePosition);
    }

    /**
     * Formats data and creates first block over entire data array.
     * 
     * @param size The size in bytes.
     */
    public void format(int size) {
        setPageType(Page.OBJECT);
        setPageSize(size);
        byte[] data = new byte[size];
        setData(data);

        // Create the first free block over entire page's data
        firstBlock = new Block();
        firstBlock.isUsed = false;
        firstBlock.next = null;
        firstBlock.previous = null;
        firstBlock.offset = FIRST_BLOCK_OFFSET;
        firstBlock.size = size - FIRST_BLOCK_OFFSET;
        write();
    }

    /**
     * Returns the size in bytes allocated in this mem page.
     * 
     * @return The allocated size.
     */
    public int getUsedSize() {
        int used = 0;
        Block block = firstBlock;
        while (block != null) {
            if (block.isUsed) {
                used += block.size - 5;
            }
            block = block.next;
        }
        return used;
    }

    /**
     * Returns the position of the newly allocated block
     * of the specified size. The position returned is a data offset.
     * 
     * @param size The size of the block in bytes.
     * @return The position or 0 if no space is available.
     */
    public int allocBlock(int size) {
        size += 5;

        // Find a fragment
        Block freeBlock = null;
        Block block = firstBlock;
        while (block != null) {
            if (!block.isUsed && block.size >= size) {
                // This block is free and size is sufficient
                if (freeBlock != null) {
                    // Use smaller block
                    if (freeBlock.size > block.size) {
                        freeBlock = block;
                    }
                } else {
                    freeBlock = block;
                }
            }
            block = block.next;
        }
        if (freeBlock == null) {
            // Not enough space
            return 0;
        }

        // Split block if necessary
        if (size + 2 * 5 + 20 < freeBlock.size) {
            Block newBlock = new Block();
            newBlock.offset = freeBlock.offset + size;
            newBlock.size = freeBlock.size - size;
            newBlock.isUsed = false;
            // Block is linked after former block
            newBlock.next = freeBlock.next;
            if (newBlock.next != null) {
                newBlock.next.previous = newBlock;
            }
            newBlock.previous = freeBlock;
            freeBlock.next = newBlock;
            freeBlock.size = size;
        }

        // Allocate free block found
        freeBlock.isUsed = true;
        return freeBlock.offset + 5;
    }

    /**
     * Free block at specified position.
     * The position is a data offset.
     *
     * @param offset The block offset.
     */
    public void freeBlock(int offset) {
        offset -= 5;
        Block freedBlock = null;
        Block block = firstBlock;
        while (block != null) {
            if (block.offset == offset) {
                freedBlock = block;
                break;
            }
            block = block.next;
        }
        if (freedBlock == null) {
            throw new RuntimeException("No allocated block at offset "
                    + (offset + 5));
        }
        freedBlock.isUsed = false;

        // Merge with next block if it exists and is free
        if (freedBlock.next != null && !freedBlock.next.isUsed) {
            freedBlock.size = freedBlock.size + freedBlock.next.size;
            removeBlock(freedBlock.next);
        }

        // Merge with previous block if it exists and is free
        if (freedBlock.previous != null && !freedBlock.previous.isUsed) {
            freedBlock.previous.size = freedBlock.previous.size
                    + freedBlock.size;
            removeBlock(freedBlock);
        }
    }

    /**
     * Removes block from list of blocks.
     *
     * @param block The block to remove.
     */
    private void removeBlock(Block block) {
        if (firstBlock == block) {
            firstBlock = block.next;
        }
        if (block.previous != null) {
            block.previous.next = block.next;
        }
        if (block.next != null) {
            block.next.previous = block.previous;
        }
    }

    /**
     * Gets the size of block at specified offset.
     * If the block is not allocated, this method will return an incorrect
     * value.
     *
     * @param offset The block offset.
     * @return The size of the block.
     * @exception RuntimeException if there is no block at offset.
     */
    public int getBlockSize(int offset) {
        offset -= 5;
        Block block = firstBlock;
        while (block != null) {
            if (block.offset == offset) {
                return block.size - 5;
            }
            block = block.next;
        }
        throw new RuntimeException("Invalid block position " + offset);
    }

    /**
     * Read data from file and parse blocks.
     */
    @Override
    public void read() {
        super.read();

        // Parse mem blocks
        Block block;
        Block lastBlock = null;
        int offset = getOffset();
        while (offset < getPageSize()) {
            block = new Block();
            if (firstBlock == null) {
                firstBlock = block;
            }
            if (lastBlock != null) {
                lastBlock.next = block;
            }
            block.previous = lastBlock;
            lastBlock = block;

            block.offset = offset;
            setOffset(offset);
            block.isUsed = readBoolean();
            block.size = readInt();
            offset += block.size;
        }
    }

    /**
     * Write blocks to file.
     */
    @Override
    public void write() {
        super.write();
        Block block = firstBlock;
        while (block != null) {
            setOffset(block.offset);
            writeBoolean(block.isUsed);
            writeInt(block.size);

            block = block.next;
        }
    }

    /**
     * Chunk of available memory in this page. Size available depends on DB file
     * page size.
     */
    private class Block {

        /**
         * Next memory chunk in this mem page.
         */
        public Block next;

        /**
         * Previous memory chunk in this mem page.
         */
        public Block previous;
        
        /**
         * Offset of the memory chunk.
         */
        public int offset;
        
        /**
         * Size of the memory chunk.
         */
        public int size;
        
        /**
         * True if the memory chunk is allocated.
         */
        public boolean isUsed;
        
    }
}
