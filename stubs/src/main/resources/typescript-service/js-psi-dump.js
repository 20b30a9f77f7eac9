// Stand-in for the IDE's JavaScript/TypeScript parser and resolver: the typescript package parses and checks the files
// named on stdin ({"files": [...]}) and this prints their syntax trees as JSON, with what each reference resolves to
// and the type of each expression, for the host's PSI stand-in to build its elements from.
const ts = require("typescript");

const { files } = JSON.parse(require("fs").readFileSync(0, "utf8"));
const program = ts.createProgram(files, { allowJs: true, noEmit: true, target: ts.ScriptTarget.ESNext });
const checker = program.getTypeChecker();
const dumped = new Set(files.map(f => program.getSourceFile(f)).filter(Boolean).map(sf => sf.fileName));

function declarations(symbol) {
  if (symbol && symbol.flags & ts.SymbolFlags.Alias) symbol = checker.getAliasedSymbol(symbol);
  const result = (symbol && symbol.declarations || [])
    .filter(d => dumped.has(d.getSourceFile().fileName))
    .map(d => [d.getSourceFile().fileName, d.getStart()]);
  return result.length ? result : undefined;
}
function typeText(type) {
  return type && checker.typeToString(checker.getBaseTypeOfLiteralType(type));
}

function dump(node, sf) {
  const out = { k: ts.SyntaxKind[node.kind], s: node.getStart(sf), e: node.end };
  const children = [];
  ts.forEachChild(node, child => { children.push(dump(child, sf)); });
  if (ts.isCallExpression(node) || ts.isNewExpression(node)) {
    // The argument list has no node of its own in this syntax tree: it runs from "(" to the call's end
    const args = children.splice(children.length - (node.arguments ? node.arguments.length : 0));
    const open = sf.text.indexOf("(", (node.typeArguments ? node.typeArguments.end : node.expression.end));
    if (open >= 0) children.push({ k: "ArgumentList", s: open, e: node.end, c: args });
  }
  if (children.length) out.c = children;
  if (ts.isIdentifier(node) || ts.isPropertyAccessExpression(node) || node.kind === ts.SyntaxKind.SuperKeyword) {
    out.d = declarations(checker.getSymbolAtLocation(ts.isPropertyAccessExpression(node) ? node.name : node));
  }
  if (ts.isIdentifier(node) && node.parent && node.parent.name === node) out.nm = true;
  if (ts.isExpression(node)) {
    const type = checker.getTypeAtLocation(node);
    out.t = typeText(type);
    const signature = type && type.getCallSignatures()[0];
    if (signature && signature.declaration && dumped.has(signature.declaration.getSourceFile().fileName)) {
      out.ts = [signature.declaration.getSourceFile().fileName, signature.declaration.getStart()];
    }
  }
  if (ts.isFunctionLike(node) || ts.isClassLike(node) || ts.isVariableDeclaration(node) || ts.isParameter(node) || ts.isModuleDeclaration(node)) {
    if (node.name) out.n = node.name.getText(sf);
  }
  if (ts.isFunctionLike(node)) {
    out.b = !!node.body;
    out.rt = node.type ? node.type.getText(sf) : undefined;
    out.d = declarations(node.name ? checker.getSymbolAtLocation(node.name) : node.symbol);
  }
  if (ts.isParameter(node)) {
    out.ty = node.type ? node.type.getText(sf) : typeText(checker.getTypeAtLocation(node));
    out.o = !!(node.questionToken || node.initializer);
    out.r = !!node.dotDotDotToken;
    if (node.initializer) out.i = node.initializer.getText(sf);
  }
  if (ts.isStringLiteralLike(node)) out.v = node.text;
  if (ts.isModuleDeclaration(node)) out.x = ts.isStringLiteral(node.name);
  return out;
}

const result = [];
for (const sf of program.getSourceFiles()) {
  if (dumped.has(sf.fileName)) result.push({ path: sf.fileName, root: { k: "SourceFile", s: 0, e: sf.end, c: sf.statements.map(s => dump(s, sf)) } });
}
process.stdout.write(JSON.stringify({ files: result }));
