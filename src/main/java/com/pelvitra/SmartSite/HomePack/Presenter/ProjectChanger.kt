/*
 * Declares a callback taking a project id, role names and a replace flag.
 */
package com.pelvitra.SmartSite.HomePack.Presenter

interface ProjectChanger {
    fun OnProjectChanger(projectid:String?,rolenames:Any?,needreplace:Boolean)
}
