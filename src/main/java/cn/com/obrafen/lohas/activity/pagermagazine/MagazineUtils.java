/*
 * Maps a viewer page index to the catalog entry that covers it. Catalog page numbers become
 * 0-based indices clamped to the image list. An entry matches if its index equals the current
 * page, or if the current page lies strictly between its index and the next entry's index.
 */
package cn.com.obrafen.lohas.activity.pagermagazine;

import cn.com.obrafen.lohas.model.MagazineCatalogModel;
import cn.com.obrafen.lohas.model.MagazineDetailedPageModel;

import java.util.ArrayList;

public class MagazineUtils {
	/**
	 * 获得目录
	 */
	public static MagazineCatalogModel getMagazineCatalogModel(MagazineDetailedPageModel magazineDetailedPageModel, int currentPosIndex, ArrayList<String> MagazineImageList) {
		MagazineCatalogModel catalogModel = null;
		for (int i = 0; i < magazineDetailedPageModel.catalog.size(); i++) {
			MagazineCatalogModel model = magazineDetailedPageModel.catalog.get(i);
			if (model == null)
				continue;
			int pageId = getMagazinecatalogId(model, MagazineImageList);
			int nextpageIndex = i + 1;
			// The last entry is compared with itself, so it can only match exactly.
			if (nextpageIndex >= magazineDetailedPageModel.catalog.size())
				nextpageIndex = magazineDetailedPageModel.catalog.size() - 1;
			MagazineCatalogModel next_model = magazineDetailedPageModel.catalog.get(nextpageIndex);
			// Example: entries on pages 1, 5 and 9 over 12 images give indices 0, 4 and 8; page 6
			// matches the second entry, and page 10 matches nothing.
			if (pageId == currentPosIndex) {
				catalogModel = model;
				break;
			} else if (next_model != null && currentPosIndex > getMagazinecatalogId(model, MagazineImageList) && currentPosIndex < getMagazinecatalogId(next_model, MagazineImageList)) {
				catalogModel = model;
				break;
			}

		}
		// Null when no entry matches.
		return catalogModel;
	}

	public static int getMagazinecatalogId(MagazineCatalogModel model, ArrayList<String> MagazineImageList) {
		// parseInt throws on a non-numeric page; page "3" gives index 2.
		int pageId = Integer.parseInt(model.page.trim()) - 1;
		if (pageId < 0)
			pageId = 0;
		// With an empty image list this gives -1.
		if (pageId >= MagazineImageList.size())
			pageId = MagazineImageList.size() - 1;
		return pageId;
	}

}
