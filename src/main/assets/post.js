<style>
img { max-width: 100%; height: auto; }
</style>
<script>
// Inserted into the <head> of the article page (ReadDetialPageActivity).
// body onload calls changeNightMode(0|1) on wifi and getList(0|1) otherwise;
// the activity calls changeNightMode again when night mode is switched.
function changeNightMode(night) {
    if (night == 1) {
        document.body.style.backgroundColor = '#252525';
        document.body.style.color = '#CCCCCC';
    } else {
        document.body.style.backgroundColor = '#FAFAFA';
        document.body.style.color = '#333333';
    }
    bindImages();
}

function getList(night) {
    changeNightMode(night);
}

// A tap on an image opens the image viewer through the "android" interface
// (ReadDetailJavascript). Images inside "pic:" links are left to the link.
function bindImages() {
    var imgs = document.getElementsByTagName('img');
    for (var i = 0; i < imgs.length; i++) {
        var link = imgs[i].parentNode;
        if (link.tagName == 'A' && (link.getAttribute('href') || '').indexOf('pic:') == 0) {
            continue;
        }
        imgs[i].onclick = function () {
            android.lookbigimage(this.src);
        };
    }
}
</script>
