/*
 * The two colours a red-black tree node may hold.
 */
package com.welbenor.datastruct;

enum NodeColor{
	RED, BLACK;
}
