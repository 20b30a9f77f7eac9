interface Point { x: number; y: number }
function add(a: number, b: number): number { return a + b }
const corner: Point = { x: 0, y: 0 };
const copy = { x: 1, y: 2 };
const label = "sum";
const sum = add(corner.x, copy.y);
