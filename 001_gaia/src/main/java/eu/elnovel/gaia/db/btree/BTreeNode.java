package eu.elnovel.gaia.db.btree;

import eu.elnovel.gaia.db.file.Page;
import eu.elnovel.gaia.db.object.Type;

import java.util.Stack;

/**
 * <code>BTreeNode</code> represents page in BTree index.
 * 
 * After the page header it stores the leaf flag, the key type, the keys count,
 * the key/value pairs and one trailing value.
 */
public class BTreeNode extends Page {
	
	/** Parent node pointer */
	private long parentNodeId;
			
	/** Key type information */
	private Type keyType;
	
	/** Leaf flag */
	private boolean leaf;
	
	/** Keys inserted in B-tree */
	private Key[] keys;
	
	/** Values */
	private long[] values;
	
	
	
	
	public BTreeNode(long position) {
		super(position);
	}
	
	public BTreeNode(BTreeNode node) {
		super(node);
	}

	@Override
	public void read() {
		/*
		 * Read page header
		 */
		super.read();
		
		//Is leaf node
		leaf = readBoolean();
		
		//Key type
		int typeId = readByte();
		
		keyType = Type.getInstance(typeId);
		
		//Keys count
		int count = readShort();
		
		keys = new Key[count];
		values = new long[count + 1];
		
		switch (keyType) {
			case INTEGER: {
				for (int i = 0; i < count; i++) {
					int keyValue = readInt();
					
					IntKey key = new IntKey();
					key.setValue(keyValue);
					keys[i] = key;
					
					long value = readLong();
					values[i] = value;
				}
				break;
			}
			case LONG: {
				for (int i = 0; i < count; i++) {
					long keyValue = readLong();
					
					LongKey key = new LongKey();
					key.setValue(keyValue);
					keys[i] = key;
					
					long value = readLong();
					values[i] = value;
				}
				break;
			}
			case STRING: {
				for (int i = 0; i < count; i++) {
					String keyValue = readString();
					
					StringKey key = new StringKey();
					key.setValue(keyValue);
					keys[i] = key;
					
					long value = readLong();
					values[i] = value;
				}
				break;
			}
			default: {
				throw new RuntimeException("Unsupported index for type " + keyType.getName());
			}
		}
		
		values[count] = readLong();
	}
	
	@Override
	public void write() {
		/*
		 * Write page header
		 */
		super.write();
	}
	
	public Key[] getKeys() {
		return keys;
	}
	
	public int getKeyIndex(Key key) {
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] != null && key.equals(keys[i])) { 
				return i;
			}
		}
		return -1;
	}
	
	public long[] getValues() {
		return values;
	}
	
	public long getValue(int index) {
		return values[index];
	}
	
	public boolean isLeaf() {
		return leaf;
	}

	public  void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}
	
	public Type getKeyType() {
		return keyType;
	}

	public void setKeyType(Type keyType) {
		this.keyType = keyType;
	}
	
	public int getMaxKeyCount() {
		return keys.length;
	}
	
	public int getUsedKeyCount() {
		int used = 0;
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] != null) {
				used++;
			}
		}
		return used;
	}
	
	public boolean containsKey(Key key) {
		for (Key k : keys) {
			if (k != null && key.equals(k)) {
				return true;
			}
		}
		return false;
	}
	
	public long getSuccessorNodeId(Key key) {
		//we assume keys are stored in for values in this node
		for (int i = 0; i < keys.length; i++) {
			if (isLess(key, keys[i])) {
				return values[i];
			}
		}
		return values[values.length - 1];
	}
	
	private boolean isLess(Key key, Key nodeKey) {
		int cmp = key.compareTo(nodeKey);
		if (cmp < 0) {
			return true;
		}
		
		return false;
	}
	
	public static BTreeNode getNode(long position) {
		return null;
	}
	
	/**
	 * Method walks down the BTree and along the leaf nodes to the node which contains given key
	 * @param key Key to be found
	 * @param node Stating point
	 * @return Node containting or null
	 */
	public static BTreeNode getLeafNode(Key key, BTreeNode node) {
		/*
		 * Go though all nodoes until leaf node is reached 
		 */
		while (true) {
			if (node.isLeaf()) {
				//------------------------------------------------------------//
				//                                                            //
				//                 Node 'node' is reached                     //
				//                                                            //
				//------------------------------------------------------------//
				while (true) {
					if (node.containsKey(key)) {
						return node;
					}
					
					long nextId = node.getNextPageId();
					
					if (nextId == 0L) {
						return null;
					}
					
					BTreeNode n = getNode(nextId);
					
					if (n == null) {
						return null;
					}
					
					node = n;
				}
			}
			
			long nextId = node.getSuccessorNodeId(key);
			if (nextId == 0L) {
				return null;
			}
			BTreeNode n = getNode(nextId);
			
			if (n == null) {
				return null;
			}
			
			node = n;
		}
	}
	
	public static void insert(Key key, long value, BTreeNode node) {
		/*
		 * Traverse btree to get starting leaf node
		 */
		
		Stack<BTreeNode> stack = new Stack<>();
		
		while (true) {
			if (node.isLeaf()) {
				//------------------------------------------------------------//
				//                                                            //
				//                 Node 'node' is reached                     //
				//                                                            //
				//------------------------------------------------------------//
				
				break;
			}
			
			long nextId = node.getSuccessorNodeId(key);
			if (nextId == 0L) {
				node = null;
				break;
			}
			
			BTreeNode n = getNode(nextId);
			if (n == null) {
				node = null;
				break;
			}
			
			node = n;
		}
		
		if (node == null) {
			return;
		}
		
		/*
		 * Leaf node is found now looking for right position of leaf node
		 */
		while (true) {
			if (node.containsKey(key)) {
				break;
			}
			
			long nextId = node.getNextPageId();
			
			if (nextId == 0L) {
				node = null;
				break;
			}
			
			BTreeNode n = getNode(nextId);
			
			if (n == null) {
				node = null;
				break;
			}
			
			node = n;
		}
		
		
	}
}
