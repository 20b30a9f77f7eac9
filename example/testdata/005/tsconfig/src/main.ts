import { answer } from "../packages/lib/index";

export const doubled = answer * 2;
