/*
 * Holds a list of daily item models, created empty so callers can add to it straight away.
 */
package cn.com.obrafen.lohas.entity;

import cn.com.obrafen.lohas.model.LoHasDailyItemModel;

import java.util.ArrayList;

public class LoHasListPageBean {
	public ArrayList<LoHasDailyItemModel> LoHasItemModels;
	
	public LoHasListPageBean(){
		this.LoHasItemModels = new ArrayList<LoHasDailyItemModel>();
	}

}
