// Opens a page's help, or a field's, in a window of its own.
function helpLaunchTopWindow(code) {
  window.open("/na_admin/admin/fvhelp/C/" + code + ".html", "help", "width=600,height=500,resizable,scrollbars");
}

function helpLaunchFieldWindow(code) {
  window.open("/na_admin/admin/fvhelp/C/" + code + ".html", "fieldhelp", "width=400,height=300,resizable,scrollbars");
}
