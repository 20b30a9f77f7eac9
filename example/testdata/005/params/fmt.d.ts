declare function fmt(...parts: boolean[]): string;
