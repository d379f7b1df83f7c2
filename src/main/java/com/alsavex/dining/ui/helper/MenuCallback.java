/*
 * Callback that receives the updated MenuModel through onMenuUpdated.
 */
package com.alsavex.dining.ui.helper;

public interface MenuCallback
{
	public void onMenuUpdated(MenuModel menuModel);
}
