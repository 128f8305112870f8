/*
 * Declares a type with no fields or methods.
 */
package cn.com.obrafen.lohas.model;

public class MagazineImage {
	
}
