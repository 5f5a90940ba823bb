/*
 * Plain holder for one feed entry, an int id, title, int category and content text, read by
 * DatabaseAdapter's insert methods.
 */
package com.renbenia.fazaileamaal.framework;

public class RSSItem {
	// private variables
		int _id;
		String _title;
		/**
		 * Its meaning depends on the target table: stored as chapter_id for contents and as
		 * category_id for chapters.
		 */
		int _category;
		String _content;
		 
		// Empty constructor
		public RSSItem(){
			
		}
		// constructor
		public RSSItem(int _id, String _title, int _category,String _content){
			this._id = _id;
			this._title = _title;
			this._category = _category;
			this._content= _content;
		}
		

		// getting ID
		public int getId(){
			return this._id;
		}
		 
		// setting id
		public void setId(int _id){
			this._id = _id;
		}
		 
		// getting title
		public String getTitle(){
			return this._title;
		}
		 
		// setting title
		public void setTitle(String title){
			this._title = title;
		}
		 
		// getting category
		public int getCategory(){
			return this._category;
		}
		 
		// setting category
		public void setCategory(int category){
			this._category = category;
		}
		
		public String getContent(){
			return this._content;
		}
		 
		// setting Content
		public void setContent(String content){
			this._content = content;
		}		
}
