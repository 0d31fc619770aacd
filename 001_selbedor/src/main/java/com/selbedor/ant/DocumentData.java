package com.selbedor.ant;

import java.io.File;

/**
 * One cosydoc as read from its XML file or from the documents table.
 */
class DocumentData {
	String title;
	String project;
	String type;
	int id;
	int year;
	boolean confidential;
	File file;
	boolean OK;

	DocumentData() {
	}
}
