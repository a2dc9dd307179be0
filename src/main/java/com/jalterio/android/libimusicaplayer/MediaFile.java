/*
 * A serializable list where each chunk sits at its own index. Adding at the current size appends,
 * a lower index replaces that slot, and a higher index pads with null. Example: an empty list plus
 * index 2 gives [null, null, c].
 */
package com.jalterio.android.libimusicaplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaFile implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<Chunk> chunks;
	
	public MediaFile() {
		chunks = new ArrayList<Chunk>();
	}
	
	public void addChunk(Chunk c) {
		if(chunks.size()==c.getIndex()) {
			chunks.add(c);
		} else {
			if(chunks.size()>c.getIndex()) {
				chunks.set(c.getIndex(), c);
			} else {
				while(chunks.size()<c.getIndex()) {
					chunks.add(null);
				}
				chunks.add(c);
			}
		}
	}
	
	public List<Chunk> getChunks() {
		return this.chunks;
	}	
}
