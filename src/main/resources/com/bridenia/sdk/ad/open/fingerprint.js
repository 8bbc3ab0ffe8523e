/*
 * Browser fingerprint for OpenFingerPrint: the page does
 * f.setFp(new Fingerprint({canvas: true}).get() + '-' + ...).
 * get() hashes what the browser tells about itself (plus a canvas drawing when
 * options.canvas) into an unsigned 32-bit number.
 * OpenFingerPrint inlines this file with String.replaceAll, so it must hold no
 * dollar sign or backslash, and no closing script tag.
 */
function Fingerprint(options) {
  this.options = options || {};
}

Fingerprint.prototype.get = function () {
  var keys = [
    navigator.userAgent,
    navigator.language,
    screen.width + 'x' + screen.height,
    screen.colorDepth,
    new Date().getTimezoneOffset()
  ];
  var plugins = [];
  for (var i = 0; navigator.plugins && i < navigator.plugins.length; i++) {
    plugins.push(navigator.plugins[i].name);
  }
  keys.push(plugins.join(','));
  if (this.options.canvas) {
    keys.push(this.canvas());
  }
  return this.hash(keys.join('###'));
};

Fingerprint.prototype.canvas = function () {
  var canvas = document.createElement('canvas');
  if (!canvas.getContext) {
    return '';
  }
  var ctx = canvas.getContext('2d');
  ctx.textBaseline = 'top';
  ctx.font = '14px Arial';
  ctx.fillStyle = '#f60';
  ctx.fillRect(125, 1, 62, 20);
  ctx.fillStyle = '#069';
  ctx.fillText('fingerprint', 2, 15);
  return canvas.toDataURL();
};

Fingerprint.prototype.hash = function (s) {
  var h = 0;
  for (var i = 0; i < s.length; i++) {
    h = (h * 31 + s.charCodeAt(i)) | 0;
  }
  return h >>> 0;
};
