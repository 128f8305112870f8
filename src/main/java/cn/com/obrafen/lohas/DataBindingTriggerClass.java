/*
 * Declares an empty public class with no fields and no methods.
 */
package cn.com.obrafen.lohas;

public class DataBindingTriggerClass {

}
