// The pack's scan world (ARCamActivity loads it from the unzipped pack). World.init resets the scan;
// the app calls Interface.onVideoDownloaded() once a video the page asked for is in the pack. No AR
// scene is drawn here.
var World = {
    init: function () {
    }
};

var Interface = {
    onVideoDownloaded: function () {
    }
};
