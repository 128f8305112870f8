/*
 * Carries the same thirteen string fields as MagazineContent plus two lists, catalog and image.
 */
package cn.com.obrafen.lohas.bean

/**
 * No shared supertype links this to MagazineContent, so moving data between them means copying
 * each field by hand. Both lists are non-null but may be empty.
 */
data class MagazineItemContent(val catalog: List<Catalog>,
                               val cover: String,
                               val dateline: String,
                               val favorites: String,
                               val id: String,
                               val image: List<Image>,
                               val intro: String,
                               val likes: String,
                               val platform: String,
                               val pub_date: String,
                               val recomment: String,
                               val replies: String,
                               val title: String,
                               val typeid: String,
                               val year: String)
