/*
 * An empty class with no fields or methods.
 */
package com.drasara.fatbird.entity;

public class Language {
	
}
