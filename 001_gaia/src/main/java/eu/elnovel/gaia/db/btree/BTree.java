package eu.elnovel.gaia.db.btree;

import eu.elnovel.gaia.db.file.Storage;

public abstract class BTree {

	private static final long[] EMPTY_LONG_ARRAY = new long[0];
	
	
	
	
	/**
	 * Method walks down the BTree to the leaf node for given key
	 * @param key Key to be found
	 * @param node Stating point
	 * @param storage Storage the nodes are read from
	 * @return Leaf node or null
	 */
	public static BTreeNode getLeafNode(Key key, BTreeNode node, Storage storage) {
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
				return node;
			}
			
			long nextId = node.getSuccessorNodeId(key);
			if (nextId == 0L) {
				return null;
			}
			node = (BTreeNode) storage.readPage(nextId);
			
			if (node == null) {
				return null;
			}
		}
	}
	
	public static long[] getValues(Key key, BTreeNode node, Storage storage) {
		/*
		 * Go though all nodoes until leaf node is reached 
		 */
		node = getLeafNode(key, node, storage);
		
		if (node == null) {
			return EMPTY_LONG_ARRAY;
		}
		
		int index = node.getKeyIndex(key);
		if (index < 0) {
			return EMPTY_LONG_ARRAY;
		}
		
		long[] array = EMPTY_LONG_ARRAY;
		int arrayIndex = 0;
		
		Key[] keys = node.getKeys();
		int keysCount = keys.length;
		long[] values = node.getValues();
		while (true) {
			int onPageCount = 0;
			boolean mayContinue = true;
			
			for (int i = index; i < keysCount; i++) {
				if (keys[i] == null) {
					continue;
				}
				
				if (key.equals(keys[i])) {
					onPageCount++;
					continue;
				}
				
				mayContinue = false;
				break;
			}
			
			if (onPageCount > 0) {
				long[] tmp = new long[arrayIndex + onPageCount];
				if (arrayIndex > 0) {
					System.arraycopy(array, 0, tmp, 0, arrayIndex);
				}
				array = tmp;
				
				for (int i = index; i < keysCount; i++) {
					if (keys[i] == null) {
						continue;
					}
					
					if (key.equals(keys[i])) {
						array[arrayIndex] = values[i];
						arrayIndex++;
						continue;
					}
					
					break;
				}
			}
			
			// following leaf pages are not read yet
			break;
		}
		return array;
	}
	
	public static BTreeNode insertNode(Key key, long value, BTreeNode node, Storage storage) {
		//retrieve node 
		
		node = getLeafNode(key, node, storage);
		
		return null;
	}
	
	public static BTreeNode deleteNode(Key key, long value, BTreeNode node, Storage storage) {
		//retrieve node 
		
		BTreeNode leafNode = getLeafNode(key, node, storage);
		
		if (leafNode == null) {
			return node;
		}
		
		return node;
	}
	
}
