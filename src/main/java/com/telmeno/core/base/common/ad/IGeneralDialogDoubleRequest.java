package com.telmeno.core.base.common.ad;

/** Marker of a winning dialog's pending "double the reward" request (held by DoubleRequestSaver). */
public interface IGeneralDialogDoubleRequest {
}
