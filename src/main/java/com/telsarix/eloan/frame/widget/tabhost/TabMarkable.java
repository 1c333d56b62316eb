package com.telsarix.eloan.frame.widget.tabhost;

/**
 * 可作为消息标记的View要实现此接口来重新根据当前消息数目设置好UI
 * 
 */
public interface TabMarkable {

	/**
	 * 当消息数目变化时会调用此方法，子类实现时要对当前界面进行更新
	 */
	public void refreshMarker();
}
