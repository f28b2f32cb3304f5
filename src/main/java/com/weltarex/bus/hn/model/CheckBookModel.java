/*
 * Holds a remaining-ticket count for a bus run and its note text, through plain accessors.
 */
package com.weltarex.bus.hn.model;

import java.io.Serializable;

/**
 * 班车余票model
 */
public class CheckBookModel implements Serializable{
	private static final long serialVersionUID = 1L;
	
	// 余票数量
		private int yupiaoCnt; 
		// 提示文本内容
		private String yupiaoNote;
		
		/**
		 * Returns 0 when never set, indistinguishable from a genuine zero count.
		 */
		public int getYupiaoCnt() {
			return yupiaoCnt;
		}
		public void setYupiaoCnt(int yupiaoCnt) {
			this.yupiaoCnt = yupiaoCnt;
		}
		public String getYupiaoNote() {
			return yupiaoNote;
		}
		public void setYupiaoNote(String yupiaoNote) {
			this.yupiaoNote = yupiaoNote;
		}
}
