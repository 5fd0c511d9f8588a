/*
 * Declares an interface with no members, so it requires nothing of implementers.
 */
package com.pelvitra.SmartSite.LoginPack.Presenter;

public interface ResetPasswordInterface {
}
