/*
 * Holds the like and follow counts as strings, together with a list of FeedNotifyItemModel
 * entries.
 */
package cn.com.obrafen.lohas.model;

import java.util.ArrayList;

public class NotifiModelItem {
    public String likes;
    public String follows;
    public ArrayList<FeedNotifyItemModel> feed_list;
}
