/*
 * Declares an empty class with no fields or methods.
 */
package cn.com.obrafen.lohas.ui.viewmodel

class ArticleNoteViewModelKt {
}
