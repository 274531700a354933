// Stand-in for the Facebook SDK's share dialog type (not served as a plain jar). The app only
// declares a field of this type; sharing goes through an Android share intent instead.
package com.facebook.share.widget;

public class ShareDialog
{
}
