/*
 * Runs the chart page's script (src/main/assets/chart/index.html) in node with a fake Android
 * bridge, a minimal window and document, and a 2D context that records every call, then checks
 * what the page draws and what it reports back. Run by Maven in the test phase; exits non-zero
 * when an assertion fails.
 */
'use strict';
const assert = require('node:assert');
const fs = require('node:fs');
const path = require('node:path');
const vm = require('node:vm');

const html = fs.readFileSync(path.join(__dirname, '../../main/assets/chart/index.html'), 'utf8');
const script = /<script>([\s\S]*?)<\/script>/.exec(html)[1];

// The recording context: property writes are kept, every method call is logged with the
// fill and stroke styles in force at the time.
const calls = [];
const style = {};
const ctx = new Proxy(style, {
    get: (t, k) => (k in t ? t[k] : (...args) => { calls.push({ op: k, args, fill: t.fillStyle, stroke: t.strokeStyle }); }),
    set: (t, k, v) => { t[k] = v; return true; },
});
const handlers = {};
const canvas = {
    clientWidth: 400, clientHeight: 300,
    getContext: () => ctx,
    getBoundingClientRect: () => ({ left: 0, top: 0 }),
    addEventListener: (type, fn) => { handlers[type] = fn; },
};
const reported = { ready: 0, drawings: [], tools: [], prices: [] };
const Android = {
    onReady: function () { assert.strictEqual(arguments.length, 0); reported.ready++; },
    onDrawings: (json) => reported.drawings.push(json),
    onTool: (name) => reported.tools.push(name),
    onCrosshair: (price) => reported.prices.push(price),
};
const sandbox = {
    Android, devicePixelRatio: 1, PointerEvent: function () {},
    document: { getElementById: (id) => (id === 'chart' ? canvas : null) },
    addEventListener: () => {},
};
sandbox.window = sandbox;
vm.createContext(sandbox);
vm.runInContext(script, sandbox);
const SMH = sandbox.SMH;

function drawn(fn) { calls.length = 0; fn(); return calls.slice(); }
function pointer(type, x, y) { handlers[type]({ clientX: x, clientY: y, preventDefault() {} }); }
const near = (a, b) => Math.abs(a - b) < 0.01;
const hasLineTo = (list, x, y) => list.some((c) => c.op === 'lineTo' && near(c.args[0], x) && near(c.args[1], y));

// Ready is reported once the script has run.
assert.strictEqual(reported.ready, 1);

// 30 hourly candles of a deterministic walk.
const HOUR = 3600000;
const candles = [];
let price = 100;
for (let i = 0; i < 30; i++) {
    const o = price, c = o + Math.sin(i * 1.7) * 3;
    candles.push({ t: 1700000000000 + i * HOUR, o, h: Math.max(o, c) + 1 + (i % 3), l: Math.min(o, c) - 1 - (i % 2), c, v: 10 + i });
    price = c;
}
let frame = drawn(() => SMH.setData(JSON.stringify({ tf: '1h', candles })));

// Candles: per candle a 1 px wick then a body, coloured by direction, one bar width apart in time
// order, higher highs higher up, and wick and body heights in proportion to the prices.
const candleRects = (list) => list.filter((c) => c.op === 'fillRect' && c.args[2] <= 8 && (c.fill === '#2EE59D' || c.fill === '#FF6B7A'));
const bars = candleRects(frame);
assert.strictEqual(bars.length, 60);
let scale = null;
candles.forEach((k, i) => {
    const wick = bars[2 * i].args, body = bars[2 * i + 1].args;
    assert.strictEqual(bars[2 * i].fill, k.c >= k.o ? '#2EE59D' : '#FF6B7A');
    assert.strictEqual(wick[2], 1);
    assert.ok(near(body[0] + body[2] / 2, wick[0] + 0.5), 'body centred on the wick');
    if (i > 0) assert.ok(near(wick[0] - bars[2 * i - 2].args[0], 8), 'one bar apart');
    if (scale == null) scale = wick[3] / (k.h - k.l);
    assert.ok(near(wick[3] / (k.h - k.l), scale), 'wick height in proportion');
    if (Math.abs(k.o - k.c) * scale > 1) assert.ok(near(body[3] / Math.abs(k.o - k.c), scale), 'body height in proportion');
    assert.ok(near(wick[1] - bars[0].args[1], (candles[0].h - k.h) * scale), 'wick top at the high');
});
// EMA 20 over 30 candles is a path of 11 points; volume gives 30 translucent bars.
assert.strictEqual(frame.filter((c) => c.op === 'lineTo' && c.stroke === '#F5B942').length, 10);
assert.strictEqual(frame.filter((c) => c.op === 'fillRect' && /^rgba/.test(c.fill)).length, 30);
frame = drawn(() => SMH.setIndicators({ ema: false, vwap: true, volume: false }));
assert.ok(!frame.some((c) => c.stroke === '#F5B942' && c.op === 'lineTo'));
assert.ok(!frame.some((c) => c.op === 'fillRect' && /^rgba/.test(c.fill)));
assert.ok(frame.some((c) => c.stroke === '#4C8DFF' && c.op === 'lineTo'), 'VWAP still drawn');

// A streamed candle after the last one is appended and drawn.
frame = drawn(() => SMH.updateCandle(JSON.stringify({ t: candles[29].t + HOUR, o: price, h: price + 2, l: price - 2, c: price + 1, v: 5 })));
assert.strictEqual(candleRects(frame).length, 62);

// Lines and markers carry their labels.
frame = drawn(() => SMH.setLines(JSON.stringify([{ price: 100, color: '#2EE59D', title: 'TP #1', dashed: true, width: 1 }])));
assert.ok(frame.some((c) => c.op === 'fillText' && c.args[0] === 'TP #1' && c.fill === '#2EE59D'));
frame = drawn(() => SMH.setMarkers(JSON.stringify([{ time: candles[10].t, up: true, color: '#4C8DFF', text: 'Buy' }])));
assert.ok(frame.some((c) => c.op === 'fillText' && c.args[0] === 'Buy' && near(c.args[1], candleRects(frame)[20].args[0] + 0.5)));

// A trend line dragged with the tool set is reported as JSON, and the tool goes back to the cursor.
SMH.setTool('trend');
pointer('pointerdown', 100, 100);
pointer('pointermove', 150, 80);
frame = drawn(() => pointer('pointerup', 200, 50));
assert.strictEqual(reported.drawings.length, 1);
const saved = reported.drawings[0];
const list = JSON.parse(saved);
assert.strictEqual(list.length, 1);
assert.strictEqual(list[0].type, 'trend');
assert.ok(list[0].pts[0].t < list[0].pts[1].t && list[0].pts[0].p < list[0].pts[1].p, 'from left-low to right-high');
assert.deepStrictEqual(reported.tools, ['none']);
assert.ok(hasLineTo(frame, 200, 50));

// clearDrawings removes it and reports []; setDrawings with the saved JSON brings it back.
frame = drawn(() => SMH.clearDrawings());
assert.strictEqual(reported.drawings[1], '[]');
assert.ok(!hasLineTo(frame, 200, 50));
frame = drawn(() => SMH.setDrawings(saved));
assert.ok(hasLineTo(frame, 200, 50));

// An H-line is placed by a tap, and the erase tool deletes it by a tap near it.
SMH.setDrawings('[]');
SMH.setTool('hline');
pointer('pointerdown', 50, 120);
pointer('pointerup', 50, 120);
assert.strictEqual(JSON.parse(reported.drawings[2])[0].type, 'hline');
SMH.setTool('erase');
pointer('pointerdown', 60, 125);
pointer('pointerup', 60, 125);
assert.strictEqual(reported.drawings[3], '[]');

// With the cursor a tap reports the price under it.
SMH.setTool('none');
pointer('pointerdown', 60, 125);
pointer('pointerup', 60, 125);
assert.strictEqual(reported.prices.length, 1);
assert.strictEqual(typeof reported.prices[0], 'number');

console.log('chart page: all checks passed');
