package com.belrozo.videobox.tempbean;

/** One element of a bot message template. */
public class TemplateElement {
}
