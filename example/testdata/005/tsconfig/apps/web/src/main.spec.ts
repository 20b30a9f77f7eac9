import { title } from "./main";

export const checked = title.length > 0;
