/*
 * Stand-in for the Renren SDK's reply base type (a sign-in and social service no registry serves): see StatusHelper.
 */
package com.renren.api.connect.android.common;

public class ResponseBean {
}
