// Filled in by the app once the page has loaded.
function setText(id, s) { document.getElementById(id).textContent = s; }
function setCompany(s) { var e = document.getElementsByClassName('company'); for (var i = 0; i < e.length; i++) e[i].textContent = s; }
function textModify(s) { var e = document.getElementsByClassName('app'); for (var i = 0; i < e.length; i++) e[i].textContent = s; }
function setVipContent(s) { setText('vip', s); }
function setNotice(s) { setText('notice', s); }
function setQQ(s) { setText('qq', s); }
