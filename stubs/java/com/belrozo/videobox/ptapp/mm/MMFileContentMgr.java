// Stand-in for the chat engine's shared-file store; the files themselves live with their messages.
package com.belrozo.videobox.ptapp.mm;

public class MMFileContentMgr {
}
