/*
 * Serializable record of one favorite entry: its id, title, cover, item id and page.
 */
package cn.com.obrafen.lohas.model;

import java.io.Serializable;

public class FavoriteItemModel implements Serializable {
    private static final long serialVersionUID = -1835998813044896096L;
    public String id;
    public String title;
    public String cover;
    public String item_id;
    public String page;
}
