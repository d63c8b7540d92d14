/*
 * Names the two layout modes, LIST and GRID.
 */
package com.ib.xmlshop.data.model;

public enum TypeRecyclerView {
		LIST,
		GRID
}
