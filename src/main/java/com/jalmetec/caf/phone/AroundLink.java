/*
 * Circular doubly linked ring of nodes; each node starts linked to itself, and append adds a node
 * just before this one.
 */
package com.jalmetec.caf.phone;

/**
 * 定义环绕链表
 */
public class AroundLink {
	private AroundLink previous;
	private AroundLink next;
	
	public AroundLink(){
		previous=this;
		next=this;
	}
	
	public AroundLink previous(){
		return previous;
	}
	
	public AroundLink next(){
		return next;
	}
	
	public void append(AroundLink config){
		AroundLink c=this;
		// Returns early if a node equal to config is already in the ring.
		do{
			if(c.equals(config)){
				return;
			}
			c=c.next();
		}while(c!=this);
		previous.next=config;
		config.previous=previous;
		previous=config;
		config.next=this;
	}
}
