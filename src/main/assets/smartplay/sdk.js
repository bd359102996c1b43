/*
 * Stand-in for the remote SmartPlay ad SDK, an ad service that is not rebuilt here. It takes the
 * init config, runs one ad slot that shows the header text for skipOffset seconds and reports it to
 * the app through androidAppProxy. It requests and plays no ad.
 */
(function () {
    var proxy = window.androidAppProxy;
    var slot = null;

    function report(type) {
        proxy.onEventCallback(JSON.stringify({
            event: { type: type, issuer: 'SmartPlay', timestamp: Date.now() },
            info: {}
        }));
    }

    function Slot(config) {
        var self = this;
        var left = Math.max(config.skipOffset, 0);
        var timer = null;
        var box = document.getElementById(config.container);

        function tick() {
            if (left === 0) {
                left = -1;
                self.pauseAd();
                report('AdSlotComplete');
                proxy.onEndCallback();
                return;
            }
            box.textContent = config.headerText + ' ' + left;
            left--;
            timer = setTimeout(tick, 1000);
        }

        this.config = config;
        this.pauseAd = function () { clearTimeout(timer); timer = null; };
        this.playAd = function () { if (timer === null && left >= 0) { tick(); } };
        this.clickThruAccept = function () {};
        this.clickThruRejected = function () {};
        this.handshakeVersion = function (version) { return version; };
        this.controller = { sizeManager: { expandContainer: function () { box.style.height = '100%'; } } };
        this.start = function () {
            report('AdSlotStart');
            proxy.onStartCallback();
            report('AdSlotStarted');
            tick();
        };
    }

    window.SmartPlay = function () { return slot; };
    window.SmartPlay.init = function (config) {
        slot = new Slot(config);
        slot.start();
    };
    window.observeIntersectionCallback = function (entries) {};
})();
