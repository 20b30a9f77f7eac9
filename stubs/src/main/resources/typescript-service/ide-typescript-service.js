// Stand-in for the IDE's TypeScript service process: the typescript package's own tsserver session (its protocol on
// stdin/stdout: open, completionEntryDetails, provideInlayHints, ...) plus the IDE's ide* commands, which tsserver does
// not answer; they are computed here with the compiler API on the session's own programs.
const ts = require("typescript");
const readline = require("readline");

const logger = {
  close() {}, hasLevel: () => false, loggingEnabled: () => false, perftrc() {}, info() {}, msg() {},
  startGroup() {}, endGroup() {}, getLogFileName: () => undefined,
};
const host = { ...ts.sys, setTimeout, clearTimeout, setImmediate, clearImmediate };
const session = new ts.server.Session({
  host, logger, cancellationToken: ts.server.nullCancellationToken,
  useSingleInferredProject: false, useInferredProjectPerProjectRoot: false,
  byteLength: Buffer.byteLength, hrtime: process.hrtime, canUseEvents: true, suppressDiagnosticEvents: true,
});
// Inlay hints of every kind are on, as the IDE's settings turn them on
session.projectService.setHostConfiguration({
  preferences: {
    includeInlayParameterNameHints: "all", includeInlayFunctionParameterTypeHints: true, includeInlayVariableTypeHints: true,
    includeInlayPropertyDeclarationTypeHints: true, includeInlayFunctionLikeReturnTypeHints: true, includeInlayEnumMemberValueHints: true,
  },
});

// Types handed out by id, each with the checker of the program it came from
const types = [];
function describe(checker, type) {
  return { id: types.push({ checker, type }) - 1, text: checker.typeToString(type) };
}
function typeById(id) {
  const entry = types[id];
  if (!entry) throw new Error(`Unknown type id ${id}`);
  return entry;
}
function program(file, projectFileName) {
  const service = session.projectService;
  const project = projectFileName ? service.findProject(projectFileName) : service.getDefaultProjectForFile(ts.server.toNormalizedPath(file), true);
  if (!project) throw new Error(`No project for ${projectFileName || file}`);
  const prog = project.getLanguageService().getProgram();
  const sourceFile = prog.getSourceFile(file);
  if (!sourceFile) throw new Error(`${file} is not in ${project.getProjectName()}`);
  return { checker: prog.getTypeChecker(), sourceFile };
}
// The innermost node that covers [start, end)
function nodeAt(sourceFile, start, end) {
  let found = sourceFile;
  const visit = node => {
    if (node.getStart(sourceFile) <= start && end <= node.getEnd()) {
      found = node;
      ts.forEachChild(node, visit);
    }
  };
  ts.forEachChild(sourceFile, visit);
  return found;
}
function handler(body) {
  return request => ({ response: body(request.arguments), responseRequired: true });
}

session.addProtocolHandler("ideGetElementType", handler(args => {
  const { checker, sourceFile } = program(args.file, args.projectFileName);
  const node = nodeAt(sourceFile, args.range.start, args.range.end);
  let type = args.isContextual && ts.isExpression(node) ? checker.getContextualType(node) : checker.getTypeAtLocation(node);
  if (type && args.forceReturnType) {
    const signature = type.getCallSignatures()[0];
    if (signature) type = checker.getReturnTypeOfSignature(signature);
  }
  return type && describe(checker, type);
}));

session.addProtocolHandler("ideGetSymbolType", handler(args => {
  const { checker, sourceFile } = program(args.file, args.projectFileName);
  const node = nodeAt(sourceFile, args.position, args.position);
  const symbol = checker.getSymbolAtLocation(node);
  return symbol && { ...describe(checker, checker.getTypeOfSymbolAtLocation(symbol, node)), name: symbol.getName() };
}));

session.addProtocolHandler("ideGetTypeProperties", handler(args => {
  const { checker, type } = typeById(args.typeId);
  const properties = checker.getPropertiesOfType(type).map(p => ({ name: p.getName(), type: describe(checker, checker.getTypeOfSymbol(p)) }));
  return { id: args.typeId, text: checker.typeToString(type), properties };
}));

session.addProtocolHandler("ideAreTypesMutuallyAssignable", handler(args => {
  const first = typeById(args.type1Id), second = typeById(args.type2Id);
  if (first.checker !== second.checker) throw new Error("The types come from different programs");
  const checker = first.checker;
  return { areMutuallyAssignable: checker.isTypeAssignableTo(first.type, second.type) && checker.isTypeAssignableTo(second.type, first.type) };
}));

readline.createInterface({ input: process.stdin, terminal: false })
  .on("line", line => session.onMessage(line.trim()))
  .on("close", () => process.exit(0));
session.event({ version: ts.version }, "ideServiceReady");
