/*
 * Stores words in a character trie. addWord walks down from the root, reusing or creating one Node
 * per character, and flags the final node as a complete word. Each node keys its children by a
 * one-character string.
 */
package com.galmeto.basic.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 文字过滤器
 *
 */
public class KKWordFilter {
	// 匹配模式
    private int matchMode = 1;
	Node root;
	

	public KKWordFilter() {
		// 初始化根节点，树的头。头不存储字符
		root = new Node();
	}

    /**
     * 添加词汇
     */

    public KKWordFilter addWord(String word){
        // Words with a shared prefix share nodes. For example, adding "ab" and then "ac" creates
        // one 'a' node with two children.
        Node current = root;
        char key;
        for(int i=0;i<word.length();i++){
            key = word.charAt(i);
            current = current.getOrCreateChild(key);
        }
        // An empty word marks the root itself as a word end.
        current.setEndOfWord(true);
        return this;
    }


    /**
     * 设置匹配模式
     */
    public void setMatchMode(int mode){
		matchMode = mode;
	}

	static class Node {
		// 子节点
		private Map<String, Node> children;
		// 到当前字符为止是否构成一个完整的词
		private boolean endOfWord;
		
		public Node() {
			children = new HashMap(0);
			endOfWord = false;
		}

		/**
		 * 获取对应字符的子节点，不存在时创建并放入子节点表
		 */
		public Node getOrCreateChild(char key) {
			Node child;

			child = children.get(String.valueOf(key));
			if (child == null) {
				child = new Node();
				children.put(String.valueOf(key), child);
			}

			return child;
		}

		public void setEndOfWord( boolean flag ){
			this.endOfWord=flag;
		}
	}
}
