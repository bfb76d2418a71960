/*
 * Plain data for a main-menu entry; image becomes nullable after construction.
 */
package com.lorvavo.febappfree.fragment

class MainMenuItem (
    var kod : String,
    var name : String,
    image : Int,
    var razdel : String = ""){

    var image : Int? = image

}
