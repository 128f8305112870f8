/*
 * Serializable record of one liker: the user's uid and the avatar URL that refreshLikesIconList
 * displays.
 */
package cn.com.obrafen.lohas.model;

import java.io.Serializable;

public class ZanModel implements Serializable{
	/**
	 * uid
	 */
	public String uid;
	private static final long serialVersionUID = -1397691509122150732L;
	public String avatar;
}
